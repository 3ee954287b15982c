package com.renvovan.cicada.material;

import android.app.Activity;

import com.renvovan.cicada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Registering stock: the list of consumables, their search and a consumable's detail. */
@RunWith(RobolectricTestRunner.class)
public class ConsumablesTest extends MaterialTestSupport {

    @Test
    public void registerListShowsTheSchoolsConsumables() throws Exception {
        answer("/logistics/catalog/left/list", "{'code':'0','name':'全部','childInfo':[{'code':'11','name':'文具'}]}");
        answer("/logistics/goods/list", "{'total':2,'rows':[{'id':1,'name':'铅笔','stock':12.5},{'id':2,'name':'橡皮','stock':3}]}");
        Activity screen = open("yxb://consumables_register", extras(1));
        waitForText(screen, "铅笔");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("橡皮"));
        assertTrue(backend.lastBody("/logistics/goods/list").contains("\"type\":1"));
    }
}
