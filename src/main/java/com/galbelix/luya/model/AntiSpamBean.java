/*
 * getRemind returns the stored list itself, or null when the field was never filled.
 */
package com.galbelix.luya.model;

import java.util.List;

/**
 * The anti-spam reminders kept as JSON in the preference key_anti_spam_remind.
 */
public class AntiSpamBean {

    private List<String> remind;

    public List<String> getRemind() {
        return remind;
    }
}
