package com.app.nightmall.util.weight;

import static org.junit.Assert.assertEquals;

import com.app.nightmall.AppTest;

import org.junit.Test;

import java.util.Arrays;

/** The search history that the search screens keep (J8). */
public class SharedPreferencesUtilsTest extends AppTest {

    @Test
    public void historyKeepsTheNewestDistinctWordsUpToMax() {
        assertEquals(0, SharedPreferencesUtils.getSearchHistory("historyList").size());
        for (String word : new String[]{"面膜", "口红", " ", "", "面膜", "纸尿裤", "防晒"}) {
            SharedPreferencesUtils.saveSearchHistory("historyList", word, 3);
        }
        assertEquals(Arrays.asList("防晒", "纸尿裤", "面膜"), SharedPreferencesUtils.getSearchHistory("historyList"));
    }
}
