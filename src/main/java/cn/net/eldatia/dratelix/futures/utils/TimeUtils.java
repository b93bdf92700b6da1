/*
 * Converts epoch timestamps given as decimal strings into formatted date text, parses date text
 * back into millisecond stamps, and renders millisecond durations as day, hour, minute and second
 * text. Durations are either returned as a string or written into a TextView. Each method stands
 * alone and builds its own SimpleDateFormat per call, so no state is shared between calls.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String getStrTime(String cc_time, String format) {
        String re_StrTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The string is read as milliseconds since the epoch; Long.valueOf throws
        // NumberFormatException on non-numeric input.
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));

        return re_StrTime;
    }
    public static String getStrTimeYMD(String cc_time) {
        String re_StrTime = null;

        // The pattern is fixed at minute precision, so the seconds and milliseconds of the stamp
        // are dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time));

        return re_StrTime;
    }
    /**
     * 时间戳格式转换   秒时间戳10位  毫秒时间戳13位
     * @param cc_time
     * @param format
     * @return
     */
    public  static  String getStrTimeFormat(String cc_time, String format){
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // 例如：cc_time=1291778220
        if(cc_time.length()==10){
            long lcc_time = Long.valueOf(cc_time)*1000;
            re_StrTime = sdf.format(new Date(lcc_time));
        }else if(cc_time.length()==13){
            long lcc_time = Long.valueOf(cc_time);
            re_StrTime = sdf.format(new Date(lcc_time));
        }
        return re_StrTime;
    }


    /***
     *
     * 按格式解析时间字符串为毫秒时间戳，解析失败返回0
     * */
    public static  long getTimeStamp(String timeStr,String format ){
        SimpleDateFormat format1 = new SimpleDateFormat(format);
        long time;
        try {
            // An unparseable string yields 0 instead of an exception.
            time = format1.parse(timeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            time = 0L;
        }
        return time;
    }

    public static void getStrDiff(String time, TextView tv) {
        long cc_time = Long.valueOf(time);

        // The value is a duration in milliseconds, split by integer division; for example 90061000
        // gives day 1, hour 1, min 1, second 1.
        long day = cc_time / (60 * 60 * 24 * 1000);
        long hour = (cc_time - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        long second = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;

        // Any whole day shows days only and drops the rest. With hours, a zero minute shows hours
        // alone even if seconds remain. A duration under one second matches no branch, so the view
        // keeps its previous text.
        if (day > 0) {
            tv.setText(day + "天");
        } else if (day == 0 && hour > 0) {
            if (min == 0) {
                tv.setText(hour + "小时");
            } else if (second == 0) {
                tv.setText(hour + "小时" + min + "分");
            } else {
                tv.setText(hour + "小时" + min + "分" + second + "秒");
            }
        } else if (day == 0 && hour == 0 && min > 0) {
            if (second == 0) {
                tv.setText( min + "分");
            }  else {
                tv.setText( min + "分" + second + "秒");
            }

        } else if (day == 0 && hour == 0 && min == 0 && second > 0) {
            tv.setText(  second + "秒");
        }
    }
    public static String getStrDiff(String time) {
        long cc_time = Long.valueOf(time);
        long day = cc_time / (60 * 60 * 24 * 1000);
        long hour = (cc_time - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        long second = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;
        // Days are folded into hours, so 90061000 returns "25小时1分1秒"; anything under one second
        // returns "0秒".
        hour += day * 24;
        return hour > 0 ? hour + "小时" + min + "分" + second + "秒" : min > 0 ? min + "分" + second + "秒" : second + "秒";
    }




    public static void start_time(String time, TextView tv) {
        long cc_time = Long.valueOf(time);

        long day = cc_time / (60 * 60 * 24 * 1000);
        long hour = (cc_time - (day * 24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long min = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000)) / (60 * 1000);
        long second = (cc_time - (day * 24 * 60 * 60 * 1000) - (hour * 60 * 60 * 1000) - (min * 60 * 1000)) / 1000;
        // Days are folded into hours, giving zero-padded HH:MM:SS, where the hours can exceed two
        // digits: 90061000 shows "25:01:01".
        hour += day * 24;
        if (hour >0){
            if (min<10){
                tv.setText((hour<10?"0"+hour:hour)+":0"+min+":"+(second<10?"0"+second:second));
            }else{
                tv.setText((hour<10?"0"+hour:hour)+":"+min+":"+(second<10?"0"+second:second));
            }
        }else if(min >0){
            if (min<10){
                tv.setText("0"+min+":"+(second<10?"0"+second:second));
            }else{
                tv.setText(min+":"+(second<10?"0"+second:second));
            }
        }else if(second >0){
            if (second<10){
                tv.setText("00:0"+second);
            }else{
                tv.setText("00:"+second);
            }
        }
    }

}
