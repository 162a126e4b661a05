/* Stand-in for the AMap search SDK (its real artifacts are served, but need native libraries and the vendor's servers): a route kind the project never asks for. */
package com.amap.api.services.route;

public class RideRouteResult {
}
