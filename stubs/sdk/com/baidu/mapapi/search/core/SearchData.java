/*
 * Part of the Baidu search stand-ins, no class of the SDK: the places and transit routes that
 * PoiSearch, GeoCoder and RoutePlanSearch answer from. They are read at each search from the data
 * file stubs/sdk/com/baidu/mapapi/search/search.json, a path of the project (the folder the app
 * and its tests run in).
 */
package com.baidu.mapapi.search.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class SearchData {

	private static final String FILE = "stubs/sdk/com/baidu/mapapi/search/search.json";

	private SearchData() {
	}

	/**
	 * The places of city whose name or tag holds word, in the file's order.
	 */
	public static List<PoiInfo> places(String city, String word) {
		return places(read(), city, word);
	}

	private static List<PoiInfo> places(JSONObject data, String city, String word) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		JSONArray places = data.getJSONArray("places");
		for (int i = 0; i < places.size(); i++) {
			JSONObject place = places.getJSONObject(i);
			if (place.getString("city").equals(city)
					&& (place.getString("name").contains(word) || place.getString("tag").contains(word))) {
				found.add(new PoiInfo(place.getString("name"), point(place.getJSONArray("location"))));
			}
		}
		return found;
	}

	/**
	 * The routes from the place of city at from to the place of city at to.
	 */
	public static List<TransitRouteLine> routes(String city, LatLng from, LatLng to) {
		JSONObject data = read();
		String fromName = null, toName = null;
		for (PoiInfo place : places(data, city, "")) {
			if (same(place.location, from)) {
				fromName = place.name;
			}
			if (same(place.location, to)) {
				toName = place.name;
			}
		}
		List<TransitRouteLine> found = new ArrayList<TransitRouteLine>();
		JSONArray routes = data.getJSONArray("routes");
		for (int i = 0; i < routes.size(); i++) {
			JSONObject route = routes.getJSONObject(i);
			if (!route.getString("from").equals(fromName) || !route.getString("to").equals(toName)) {
				continue;
			}
			List<TransitStep> steps = new ArrayList<TransitStep>();
			int duration = 0;
			JSONArray stepRows = route.getJSONArray("steps");
			for (int j = 0; j < stepRows.size(); j++) {
				JSONObject step = stepRows.getJSONObject(j);
				VehicleInfo vehicle = step.containsKey("line")
						? new VehicleInfo(step.getString("line"), step.getIntValue("stations")) : null;
				steps.add(new TransitStep(TransitStep.TransitRouteStepType.valueOf(step.getString("type")),
						step.getIntValue("distance"), step.getIntValue("duration"), vehicle,
						point(step.getJSONArray("entrance")), point(step.getJSONArray("exit"))));
				duration += step.getIntValue("duration");
			}
			found.add(new TransitRouteLine(duration, steps));
		}
		return found;
	}

	private static boolean same(LatLng a, LatLng b) {
		return b != null && Math.abs(a.latitude - b.latitude) < 1e-6 && Math.abs(a.longitude - b.longitude) < 1e-6;
	}

	private static LatLng point(JSONArray latLng) {
		return new LatLng(latLng.getDoubleValue(0), latLng.getDoubleValue(1));
	}

	private static JSONObject read() {
		try {
			return JSON.parseObject(new String(Files.readAllBytes(Paths.get(FILE)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
