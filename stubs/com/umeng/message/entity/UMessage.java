/*
 * Stand-in for the com.umeng push SDK (not served by the registry): a received push message, with
 * the fields that the project reads.
 */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String ticker;
    public String img;
    public int builder_id;
}
