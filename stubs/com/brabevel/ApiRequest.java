/*
 * Stand-in for the indoor map SDK's implementation layer (the SDK maker's, not served): one request to the SDK back end.
 */
package com.brabevel;

import com.brabevel.core.api.ApiTypes;

import java.io.Serializable;

public class ApiRequest implements Serializable {
    private String url;
    private Integer facilityId;
    private String body;
    private ApiTypes.HttpMethodType methodType;
    private ApiTypes.HttpTaskType taskType;

    public ApiRequest() {
    }

    public ApiRequest(String url, String body, ApiTypes.HttpMethodType methodType, ApiTypes.HttpTaskType taskType) {
        this(url, null, body, methodType, taskType);
    }

    public ApiRequest(String url, Integer facilityId, String body, ApiTypes.HttpMethodType methodType, ApiTypes.HttpTaskType taskType) {
        this.url = url;
        this.facilityId = facilityId;
        this.body = body;
        this.methodType = methodType;
        this.taskType = taskType;
    }

    public String getUrl() { return url; }
    public Integer getFacilityId() { return facilityId; }
    public String getBody() { return body; }
    public ApiTypes.HttpMethodType getMethodType() { return methodType; }
    public ApiTypes.HttpTaskType getTaskType() { return taskType; }
}
