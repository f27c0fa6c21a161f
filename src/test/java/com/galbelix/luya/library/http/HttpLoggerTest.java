package com.galbelix.luya.library.http;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpLoggerTest {

    @Test
    public void jsonIsDecodedAndIndented() {
        new HttpLogger().log("{\"msg\":\"\\u4f60\\u597d\",\"ok\":[1,2]}");
        assertEquals("{\n\t\"msg\":\"你好\",\n\t\"ok\":[\n\t\t1,\n\t\t2\n\t]\n}\n",
                ShadowLog.getLogsForTag("HTTP").get(0).msg);
    }

    @Test
    public void longLinesAreLoggedInChunks() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 8000; i++) line.append('x');
        new HttpLogger().log(line.toString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("HTTP");
        assertEquals(3, logs.size());
        assertEquals(3800, logs.get(0).msg.length());
        // 8000 characters plus the trailing newline the logger adds (see the first test) make
        // 8001, logged as 3800, 3800 and 401.
        assertEquals(401, logs.get(2).msg.length());
    }
}
