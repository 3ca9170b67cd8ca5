/*
 * Handles the reply to a request for the last fourteen days of events. Each content entry becomes
 * a DayEvent with a date, a count and an optional expire flag, appended to the activity's
 * monthEvents. The calendar days are rebound on the UI thread once all fourteen are in. online
 * must be assigned before the reply arrives.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.bean.DayEvent;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.onlinehelp.net.RequestCallBack;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses exactly fourteen day entries into monthEvents, then rebinds the calendar days.
 */
class Historical2Last14DaysCallback implements RequestCallBack {
   Historical2VideosForPlayOnline online;

   private void refreshEventsViewNext() {
      this.online.bindCalendarDays();
   }

   @Override
   public void onResult(int code, @Nullable Object o) {
      try {
         // A null or non-JSONObject body throws here and ends in the outer catch, with nothing
         // added.
         JSONObject jsonObject = (JSONObject)o;
         if (jsonObject.has("content")) {
            JSONArray array = jsonObject.getJSONArray("content");
            // Any other length adds nothing. monthEvents is neither cleared nor deduplicated here.
            if (array.length() == 14) {
               for(int i = 0; i < 14; ++i) {
                  String s = array.getString(i);
                  // Each entry looks like "[date,count,expire]". For example "[d,0,0]" gives count
                  // 0, not expired.
                  String newS = s.replace("[", "").replace("]", "");
                  // For example, "[d,5,1]" becomes "d,5,1" and splits into d, 5 and 1, giving
                  // count 5 and expired.
                  String[] sArr = newS.split(",");
                  LogUtil.debug(">>>s", s);
                  DayEvent event = new DayEvent();
                  event.setDate(sArr[0]);
                  event.setCount(Integer.parseInt(sArr[1]));

                  // A missing or non-numeric third field leaves expire unset. A bad count instead
                  // ends the whole parse.
                  try {
                     // Any value other than 1, such as 0 or 2, marks the day as not expired.
                     if (Integer.parseInt(sArr[2]) == 1) {
                        event.setExpire(true);
                     } else {
                        event.setExpire(false);
                     }
                  } catch (Exception e) {
                  }

                  this.online.monthEvents.add(event);
               }

               // Posted only after all fourteen entries parse. A failure or a different length
               // skips the rebind.
               this.online.runOnUiThread(() -> this.refreshEventsViewNext());
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
