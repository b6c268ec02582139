package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.BaseRet;

import java.util.Vector;

/**
 * Stand-in for the result of a user info query (not in the tree): the PersonInfo found.
 */
public class UserRelationRet extends BaseRet {
    public int info_type;
    public Vector persons = new Vector();
}
