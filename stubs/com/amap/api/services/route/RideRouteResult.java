/* Stand-in for the AMap search SDK (the vendor's servers, not to be had here): a route kind the project never asks for. */
package com.amap.api.services.route;

public class RideRouteResult {
}
