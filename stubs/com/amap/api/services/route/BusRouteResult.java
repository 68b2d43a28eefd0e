// Replacement for the route search SDK's bus result: only driving routes are searched here.
package com.amap.api.services.route;

public class BusRouteResult {
}
