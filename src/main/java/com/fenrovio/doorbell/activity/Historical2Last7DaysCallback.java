/*
 * Turns the server's seven-day count reply into DayEvent entries appended to the owning screen's
 * dayEvents, then asks that screen, on the UI thread, to redraw its first day row; both steps go
 * through the online field, which must be set before the request is sent.
 */
package com.fenrovio.doorbell.activity;

import com.fenrovio.doorbell.bean.DayEvent;
import com.fenrovio.doorbell.sth.LogUtil;
import com.fenrovio.onlinehelp.net.RequestCallBack;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses exactly seven day entries into dayEvents, then updates the day indicators.
 */
class Historical2Last7DaysCallback implements RequestCallBack {
   /**
    * The screen whose dayEvents this fills and whose updateDayIndicators it calls; it binds the
    * first row only once dayEvents holds at least seven entries and the two-week view isn't
    * active.
    */
   Historical2VideosForPlayOnline online;

   private void refreshEventsView() {
      this.online.updateDayIndicators();
   }

   @Override
   public void onResult(int code, @Nullable Object o) {
      try {
         // The cast and the has check sit inside the try, so a null or non-JSON result lands in
         // the catch instead of escaping the callback.
         JSONObject jsonObject = (JSONObject)o;
         if (jsonObject.has("content")) {
            JSONArray array = jsonObject.getJSONArray("content");
            // Any other length adds nothing. dayEvents is neither cleared nor deduplicated here.
            if (array.length() == 7) {
               for(int i = 0; i < 7; ++i) {
                  String s = array.getString(i);
                  // Each entry looks like "[date,count,expire]". For example "[d,3,1]" gives date
                  // d, count 3, expired.
                  String newS = s.replace("[", "").replace("]", "");
                  String[] sArr = newS.split(",");
                  LogUtil.debug(">>>s", s);
                  DayEvent event = new DayEvent();
                  event.setDate(sArr[0]);
                  // A non-numeric count throws into the outer catch, so entries parsed before it
                  // stay added and the remaining days are skipped.
                  event.setCount(Integer.parseInt(sArr[1]));

                  // A missing or non-numeric third field leaves expire unset without stopping the
                  // loop.
                  try {
                     if (Integer.parseInt(sArr[2]) == 1) {
                        event.setExpire(true);
                     } else {
                        event.setExpire(false);
                     }
                  } catch (Exception e) {
                  }

                  this.online.dayEvents.add(event);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Runs even on a null result or parse failure, so the indicators show whatever was added.
      this.online.runOnUiThread(() -> this.refreshEventsView());
   }
}
