/*
 * Generic reply envelope that fastjson fills through the setters: a ResultBean with the status
 * code and message, and a body of type T. RxUtils reads the body as a raw String when a screen
 * parses it itself. Either part may be absent from the reply and then stays null.
 */
package com.allenex.lib.base_module.http;

/**
 * The envelope of every reply: {"result":{"code":1,"msg":"..."},"body":...}; code 1 is success.
 */
public class BaseBean<T> {

    private ResultBean result;
    private T body;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public static class ResultBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
