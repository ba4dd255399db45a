package com.talranex.data;

/** The activity the server asks the app to show, as {@link ActivityInfo} describes it. */
public class ActivityShow extends ActivityInfo {
}
