package com.bellalia.doctorhelper.handle;

import android.util.Log;

import com.bellalia.doctorhelper.model.UnreadEvent;
import com.bellalia.doctorhelper.model.UpdateContactEvent;
import com.bellalia.imsdk.entity.EventPL;

import org.greenrobot.eventbus.EventBus;

public class HelperClickHandle {
    private static String TAG="HelperClickHandle";
    private static final String RELATION_EVENT="relation_event";
    public static boolean onImEvent(EventPL event){
        Log.e(TAG,"handleEvent():event.eventType:"+event.eventType);
        if(event.eventType.equals(RELATION_EVENT)){//更新好友关系释放
            EventBus.getDefault().post(new UpdateContactEvent());
            return true;
        }else if("refresh_todo_event".equals(event.eventType)){
			// Even after posting this event, the method falls through and returns false.
			EventBus.getDefault().post(new UnreadEvent(UnreadEvent.TYPE_HEALTH_CARE_TODO, 0));
        }
        return false;
    }
}
