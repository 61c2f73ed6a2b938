/*
 * Adapts Android's ResultReceiver so that results a service sends are passed on to whichever
 * UpdateUIReceiver is attached at that moment; results arriving while none is attached are
 * dropped. Delivery runs through the Handler given to the constructor.
 */
package com.cyleto.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class UpdateReceiver extends ResultReceiver
{
    private UpdateUIReceiver mReceiver;
    public UpdateReceiver(Handler handler)
    {
        super(handler);
    }

    public void setReceiver(UpdateUIReceiver receiver)
    {
        mReceiver = receiver;
    }

    /***
     *
     * List of interface methods
     */
    public interface UpdateUIReceiver
    {
        public void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        if ( mReceiver != null )  mReceiver.onReceiveResult(resultCode, resultData);

    }
}
