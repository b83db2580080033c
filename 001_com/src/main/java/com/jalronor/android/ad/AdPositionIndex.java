/*
 * Indexes ad groups by integer play position from a JSON array of objects that have "pos" and "ad"
 * fields. Lookups pick the nearest stored group in a window around a position.
 */
package com.jalronor.android.ad;

import android.util.SparseArray;

import com.belnovio.android.ads.AdSlot;
import com.belnovio.android.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class AdPositionIndex {
	 final AdController manager;

	 private SparseArray adsByPosition;

	 public AdPositionIndex(AdController adcontroller, JSONArray jsonarray)
	 {
	     super();
	     manager = adcontroller;
	     adsByPosition = new SparseArray();
	     if(jsonarray != null && jsonarray.length() != 0)
	     {
	         for(int i = 0; i < jsonarray.length(); i++)
	         {
	             JSONObject jsonobject = JsonUtils.getJsonObjectAt(jsonarray, i);
	             if(jsonobject != null)
	             {
	                 // Entries with no "pos", or a negative one, are skipped; a repeated position
	                 // is overwritten by the later entry.
	                 int k = JsonUtils.optInt(jsonobject, "pos", -1);
	                 if(k >= 0)
	                 {
	                     AdSlot adgroup = new AdSlot(JsonUtils.optJsonObject(jsonobject, "ad"));
	                     // Groups that have no resources are never stored, so any group found by
	                     // lookup has at least one resource.
	                     if(adgroup.resources.size() > 0)
	                         adsByPosition.put(k, adgroup);
	                 }
	             }
	         }

	     }
	 }

	 // first group found from 10 positions before up to 2 positions after the given one
	 public final AdSlot findGroupNear(int i)
	 {
	     // The scan goes up from the lowest position, so the earliest match wins. With groups at 5
	     // and 16, a query for 15 checks 5 through 17 and returns the group at 5.
	     for(int j = i - 10; j <= i + 2; j++)
	     {
	         AdSlot adgroup = (AdSlot)adsByPosition.get(j);
	         if(adgroup != null)
	             return adgroup;
	     }

	     return null;
	 }
}
