package app.presenter;

import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.NativeCall;

/**
 * Receives a finished call's path, raw body, parsed status and NativeCall.
 */
public interface LiveView {

    /**
     * 接口响应
     * @param path 接口路径
     * @param response 响应数据
     * @param apiResult 接口结果
     * @param param 参数
     */
    void onResult(String path, String response, ApiResult apiResult, NativeCall param);
}
