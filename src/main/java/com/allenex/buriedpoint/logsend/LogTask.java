/*
 * Contract for a component that uploads one JSON string of log data.
 */
package com.allenex.buriedpoint.logsend;

/**
* 类描述：埋点数据上报接口
*/
public interface  LogTask {
    public void postDatas(String logJson);
}
