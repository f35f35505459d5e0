/*
 * Application that registers itself with RxActivityResult when the app process starts.
 */
package teltavik.ua.com.apec.slideo;

import android.app.Application;

import rx_activity_result2.RxActivityResult;

public class SlideoApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        RxActivityResult.register(this);
    }
}
