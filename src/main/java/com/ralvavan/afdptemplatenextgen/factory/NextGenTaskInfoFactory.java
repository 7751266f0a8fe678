package com.ralvavan.afdptemplatenextgen.factory;

import com.ralvavan.dp.kioskwidgets.push.TaskInfo;
import com.ralvavan.dp.kioskwidgets.push.TaskInfoPushFactory;

import java.util.Map;

/**
 * The app's push notifications: the push's "title" and "message".
 */
public class NextGenTaskInfoFactory implements TaskInfoPushFactory {

    @Override
    public TaskInfo createTaskInfo(Map<String, String> pushData) {
        return new TaskInfo(pushData.get("title"), pushData.get("message"));
    }
}
