/*
 * Measures how long the app is shown and reports each duration as a custom event. b() stamps
 * resumeTime, and a() reports the time elapsed since that stamp and then stamps pauseTime, so the
 * two have to alternate for the durations to make sense. a(int, Object) also accepts event type 3
 * maps whose EVENTID is "2001". It adds their ARG3 value to a running total and flushes that total
 * once isAppInBackground finds no task of this package on top. reportDisplayTime builds the event
 * from a duration plus the last background gap and hands it to the listener from b_2.a().b().
 */
package com.c.b.e;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.mtl.a.c_2;
import com.alibaba.mtl.a.e.i;
import com.c.b.b_2;
import com.c.b.d_2;
import com.c.b.g;

import java.util.List;
import java.util.Map;

public class a_2 extends com.c.b.d.a_2 implements com.c.b.b.a.a_2 {
    /**
     * Sum of ARG3 durations not yet flushed. The event path resets it to 0 each time it passes the
     * sum to reportDisplayTime.
     */
    private long totalDisplayTime = 0;
    /**
     * Both stamps come from elapsedRealtime, which keeps counting during sleep and ignores
     * wall-clock changes, so their differences are valid durations.
     */
    private long resumeTime = 0;
    private long pauseTime = 0;

    @Override
    public void a(Activity activity) {

    }

    @Override
    public void a(Activity activity, Bundle bundle) {

    }

    @Override
    public void a() {
        long stamp = SystemClock.elapsedRealtime();
        // reportDisplayTime runs before pauseTime is overwritten, so the gap it sends is the one
        // between the previous pause and this resume. For example, pause at 5000, resume at 8000
        // and now 12000 report 4000 shown and 3000 away, and then pauseTime becomes 12000.
        reportDisplayTime( stamp - resumeTime );

        pauseTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void b() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void b(Activity activity) {
        d_2.a( activity );

    }

    @Override
    public void b(Activity activity, Bundle bundle) {

    }

    @Override
    public void c(Activity activity) {
        d_2.b( activity );

    }

    @Override
    public int[] d() {
        // The single value is the same eventType that a(int, Object) acts on.
        return new int[]{ 3 };
    }

    @Override
    public void a(int eventType, Object eventData) {
        if ( eventType == 3 ) {
            Map args = ( (Map) eventData );

            if ( args.containsKey( com.alibaba.mtl.a.f.a_2.EVENTID.toString() ) && "2001".equals( (String) args.get( com.alibaba.mtl.a.f.a_2.EVENTID.toString() ) ) ) {
                // A missing or non-numeric ARG3 leaves 0 here, so the total does not change;
                // "1500" adds 1500.
                long currentTime = 0;
                if ( args.containsKey( com.alibaba.mtl.a.f.a_2.ARG3.toString() ) ) {
                    String arg3 = (String) args.get( com.alibaba.mtl.a.f.a_2.ARG3.toString() );
                    try {
                        currentTime = Long.parseLong( arg3 );
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }

                totalDisplayTime += currentTime;

                // The total is flushed and cleared only when this check returns true; while the
                // app is in front, values keep accumulating.
                if ( isAppInBackground() ) {
                    reportDisplayTime( totalDisplayTime );
                    totalDisplayTime = 0;
                }
            }
        }
    }

    /**
     * Returns true when the context, package name or ActivityManager is null, or when the top task
     * belongs to another package. It returns false when the top package is a substring of this
     * package (top "com.x" against "com.x.app"), or when an exception reaches the outer catch.
     */
    private static boolean isAppInBackground() {
        boolean isInBackground = false;
        try {
            Context context = com.alibaba.mtl.a.b_2.a().d();
            if ( context == null ) {
                return true;
            }

            String packageName = context.getPackageName();
            if ( packageName == null ) {
                return true;
            }

            ActivityManager activityManager = (ActivityManager) context.getSystemService( "activity" );
            if ( activityManager == null ) {
                return true;
            }

            List<ActivityManager.RunningTaskInfo> tasks = null;
            try {
                tasks = activityManager.getRunningTasks( 1 );
                if ( tasks != null && tasks.size() > 0 ) {
                    ComponentName topActivity = tasks.get( 0 ).topActivity;
                    if ( topActivity != null && packageName.contains( topActivity.getPackageName() ) ) {
                        return false;
                    }
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }

            isInBackground = true;
        } catch ( Exception e ) {

        }

        return isInBackground;
    }

    private void reportDisplayTime( long totalDisplayTime ) {
        // Nothing is sent while c_2.a().b() is true, or for durations of zero or less.
        if ( c_2.a().b() ) return;

        if ( totalDisplayTime <= 0 ) return;

        long backgroundTime = 0;
        // A pauseTime of 0 means a() has not run yet, so the gap stays 0. If resumeTime is newer,
        // the gap is resume minus pause; otherwise the app is still away and the gap is measured
        // up to now.
        if ( 0 != pauseTime ) {
            backgroundTime = ( resumeTime > pauseTime ? resumeTime : SystemClock.elapsedRealtime() ) - pauseTime;
        }

        // Both durations are sent as decimal strings.
        com.c.b.c.a_2 customEvent = new com.c.b.c.a_2( "UT", 1010, totalDisplayTime + "", backgroundTime + "", null, null );
        g listener = b_2.a().b();
        if ( listener != null ) {
            listener.a( customEvent.a() );
        } else {
            i.a( "Record app display event error", "Fatal Error,must call setRequestAuthentication method first." );
        }
    }
}
