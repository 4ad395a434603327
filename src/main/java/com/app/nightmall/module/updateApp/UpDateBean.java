package com.app.nightmall.module.updateApp;

/**
 * The answer of the app update check; nothing reads its content yet.
 */
public class UpDateBean {
}
