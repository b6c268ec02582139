package com.tencent.ysdk.framework.common;

/**
 * Stand-in for the SDK's result base (not in the tree): ret, flag and msg. A fresh result holds
 * -1 in ret and flag, so it never reads as a success (0).
 */
public class BaseRet {
    public int ret = -1;
    public int flag = -1;
    public String msg = "";

    public BaseRet() {
    }

    public BaseRet(int ret, int flag, String msg) {
        this.ret = ret;
        this.flag = flag;
        this.msg = msg;
    }

    public BaseRet(BaseRet other) {
        copy(other);
    }

    public void copy(BaseRet other) {
        if (other != null) {
            this.ret = other.ret;
            this.flag = other.flag;
            this.msg = other.msg;
        }
    }

    @Override
    public String toString() {
        return "ret : " + ret + "\nflag : " + flag + "\nmsg : " + msg + "\n";
    }
}
