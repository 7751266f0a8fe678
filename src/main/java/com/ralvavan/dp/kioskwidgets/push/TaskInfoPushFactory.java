package com.ralvavan.dp.kioskwidgets.push;

import java.util.Map;

/**
 * Makes what a push notification shows from the push's data.
 */
public interface TaskInfoPushFactory {

    TaskInfo createTaskInfo(Map<String, String> pushData);
}
