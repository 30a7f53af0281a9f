/*
 * Checks the fixed names and tags FlavorsUtil returns for the jiaozi flavour.
 */
package com.ixtero.framework.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FlavorsUtilTest {

    @Test
    public void jiaoziFlavourConstants() {
        assertEquals("jiaozi", FlavorsUtil.getFlavorName());
        assertEquals("JiaoZi", FlavorsUtil.getJsInterfaceName());
        assertEquals("JiaoZi", FlavorsUtil.getWebUserAgent());
        // ErrorReporter logs under this tag, where WxPayHandlerTest looks for its error.
        assertEquals("jzsdk", FlavorsUtil.getLogTag());
        assertEquals("jiaozisy", FlavorsUtil.getSdkFolderName());
        assertEquals("jiaozi_channel", FlavorsUtil.getChannelFilename());
    }
}
