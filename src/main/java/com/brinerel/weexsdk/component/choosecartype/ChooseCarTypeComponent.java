/*
 * Builds a brand picker when the Weex "info" property is set. A header grid of ten fixed brands
 * sits above an alphabetised list read from the local brands.json, and a side letter bar scrolls
 * that list. A tap in either the grid or the list fires a "selclick" event whose "data" entry is
 * the chosen name. setData does all the wiring and looks up the side bar, letter dialog and list
 * inside the host view, so initComponentHostView must have inflated that view first. The "info"
 * value itself is never read.
 */
package com.brinerel.weexsdk.component.choosecartype;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.brinerel.weexsdk.R;
import com.brinerel.weexsdk.utils.JSonUtils;
import com.brinerel.weexsdk.utils.LogHelper;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseCarTypeComponent extends WXComponent<View> {
    private static final String TAG = ChooseCarTypeComponent.class.getSimpleName();

    private List<SortModel> SourceDateList;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog;
    GridView gv;
    ListView lv;
    //装gridview的数组
    List<Brand> gvlist = new ArrayList<Brand>();
    /**
     * Paired with carImages by index; setData walks brandNames.length entries, so carImages needs
     * at least that many.
     */
    String[] brandNames = {"奥迪", "大众", "宝马", "奔驰", "标致", "雪铁龙", "雪佛兰", "比亚迪", "东风", "本田"};
    String[] carImages = {"http://cars.example/app/user/images/car/1.jpg", "http://cars.example/app/user/images/car/20.jpg",
                          "http://cars.example/app/user/images/car/10.jpg", "http://cars.example/app/user/images/car/9.jpg",
                          "http://cars.example/app/user/images/car/15.jpg", "http://cars.example/app/user/images/car/62.jpg",
                          "http://cars.example/app/user/images/car/61.jpg", "http://cars.example/app/user/images/car/129.jpg",
                          "http://cars.example/app/user/images/car/72.jpg", "http://cars.example/app/user/images/car/14.jpg"
    };

    public ChooseCarTypeComponent(WXSDKInstance instance, WXDomObject dom,
                                  WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(Context context) {
        // Inflated without a parent, so the root's layout parameters from the XML are not applied
        // here; this view holds the ids that setData later looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.component_choose_cartype, null);
        return view;
    }

    @WXComponentProp(name = "info")
    public void setData(String type) {
        LogHelper.e(TAG, "setData");
        // The list is refilled, so each new "info" value shows the ten entries once.
        gvlist.clear();
        for (int i = 0; i < brandNames.length; i++) {
            Brand brand = new Brand();
            brand.name = brandNames[i];
            brand.img = carImages[i];
            gvlist.add(brand);
        }
        LogHelper.e(TAG, "setData");
        // A fresh header and grid are inflated on every call, wrapped around the newly filled
        // gvlist.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.compomemt_cartype_gridviewlayout, null);
        gv = (GridView) head.findViewById(R.id.gv);
        final CarGv carAdapter = new CarGv(getContext(), gvlist);
        gv.setAdapter(carAdapter);
        LogHelper.e(TAG, "setData");
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so position indexes gvlist directly.
                Brand mol = (Brand) carAdapter.getItem(position);
                LogHelper.e(TAG, "`" + "`" + mol.name);
                Map<String, Object> map = new HashMap<>();
                map.put("data", mol.name);
                // Both click paths send the same event name with a single "data" key, so the page
                // sees one event shape whatever was tapped.
                getInstance().fireEvent(getRef(), "selclick", map);
            }
        });

        LogHelper.e(TAG, "setData");
        // This must be set before filledData runs below, because filledData uses characterParser
        // for every entry.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) getRealView().findViewById(R.id.sidrbar);
        dialog = (TextView) getRealView().findViewById(R.id.dialog);
        // The list is found by id in the host view, not in the header inflated above.
        lv = (ListView) getRealView().findViewById(R.id.lv);
        LogHelper.e(TAG, "setData");
        //设置右侧触摸监听
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up; -1 means no entry
                // starts with it, and the list is left where it is. The header shifts list
                // positions by one.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    lv.setSelection(position + lv.getHeaderViewsCount());
                }
            }
        });
        LogHelper.e(TAG, "···" + JSonUtils.readLocalJson(getContext(), "brands.json"));
        // Each JSON element becomes a SortModel; filledData keeps only name and img, and it uses
        // getT for the sort letter.
        List<SortModel> brands = JSON.parseArray(JSonUtils.readLocalJson(getContext(), "brands.json"), SortModel.class);
        // The header is added once, before setAdapter, so it is part of the list's positions; the
        // click handler below relies on that offset of one.
        if (lv.getHeaderViewsCount() == 0) {
            lv.addHeaderView(head);
        }
        SourceDateList = filledData(brands);
        adapter = new SortAdapter(getContext(), SourceDateList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有一个头部视图，位置需减一
                SortModel mol = (SortModel) adapter.getItem(position - 1);
                LogHelper.e(TAG, "`" + "`" + mol.getName());
                Map<String, Object> map = new HashMap<>();
                map.put("data", mol.getName());
                WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), "selclick", map);
            }
        });
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<SortModel> list) {
        // Returns a new list with one SortModel per input entry, in input order; a null list
        // throws at size().
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < list.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list.get(i).getName());
            sortModel.setImg(list.get(i).getImg());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getT());
            // Takes the first character of the trimmed pinyin and upper-cases it; for example
            // "aodi" gives "A". An empty pinyin string makes substring throw.
            String sortString = pinyin.trim().substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]") || sortString.matches("[a-z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);

        }
        return mSortList;

    }
}
