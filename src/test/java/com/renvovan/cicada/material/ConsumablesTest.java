/*
 * Drives the consumables screens of the material module for a signed-in teacher of school 9, each
 * opened by route with extras(1), which carries the school and type 1. Answers are registered by
 * path, with single quotes written for double quotes. The tests read back the body a screen posted
 * to check names, ids, type and price, and they read toasts for refusals. addGlueAt() is the
 * shared add path: fill the detail form, tap the right title button, and wait for the add request.
 * Prices are typed in yuan and sent in whole fen, 12.5 as 1250 and 19.99 as 1999.
 */
package com.renvovan.cicada.material;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;

import org.junit.Test;

import java.util.concurrent.Callable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Registering stock: the list of consumables, their search and a consumable's detail. */
@RunWith(RobolectricTestRunner.class)
public class ConsumablesTest extends MaterialTestSupport {

    /** Saves a new consumable 胶水 at price, and returns what was sent. */
    private String addGlueAt(String price) throws Exception {
        // The answer is registered before the screen opens, so the save can get its reply.
        answer("/logistics/goods/add", "{'id':5,'name':'胶水'}");
        Activity screen = open("yxb://consumables_detail", extras(1));
        ((EditText) screen.findViewById(R.id.fr_consumables_detail_name)).setText("胶水");
        ((EditText) screen.findViewById(R.id.fr_consumables_detail_price)).setText(price);
        // tv_right_title is the button that saves the form.
        tap(screen, R.id.tv_right_title);
        // Waits for the add request, so that lastBody below holds what was posted.
        waitForRequest("/logistics/goods/add");
        return backend.lastBody("/logistics/goods/add");
    }

    @Test
    public void registerListShowsTheSchoolsConsumables() throws Exception {
        answer("/logistics/catalog/left/list", "{'code':'0','name':'全部','childInfo':[{'code':'11','name':'文具'}]}");
        answer("/logistics/goods/list", "{'total':2,'rows':[{'id':1,'name':'铅笔','stock':12.5},{'id':2,'name':'橡皮','stock':3}]}");
        Activity screen = open("yxb://consumables_register", extras(1));
        waitForText(screen, "铅笔");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("橡皮"));
        // The type 1 from extras is posted in the list request.
        assertTrue(backend.lastBody("/logistics/goods/list").contains("\"type\":1"));
    }

    @Test
    public void emptyRegisterSaysHowToAdd() throws Exception {
        answer("/logistics/catalog/left/list", "{'code':'0','name':'全部','childInfo':[]}");
        answer("/logistics/goods/list", "{'total':0,'rows':[]}");
        Activity screen = open("yxb://consumables_register", extras(1));
        // An empty list shows the how-to-add hint in place of rows.
        waitForText(screen, "暂无易耗品，点击右下方按钮添加");
    }

    @Test
    public void searchFindsConsumablesByName() throws Exception {
        answer("/logistics/goods/list", "{'rows':[{'id':3,'name':'彩色铅笔','stock':4}]}");
        Bundle bundle = extras(1);
        bundle.putInt("from", 1);
        Activity screen = open("yxb://consumables_search", bundle);
        ((EditText) screen.findViewById(R.id.fr_material_search_et)).setText("铅笔");
        tap(screen, R.id.fr_material_search_ivsearch);
        waitForText(screen, "彩色铅笔");
        // The typed keyword is posted as "name".
        assertTrue(backend.lastBody("/logistics/goods/list").contains("\"name\":\"铅笔\""));
    }

    @Test
    public void searchWithoutAKeywordAsksForOne() throws Exception {
        Bundle bundle = extras(1);
        bundle.putInt("from", 1);
        Activity screen = open("yxb://consumables_search", bundle);
        tap(screen, R.id.fr_material_search_ivsearch);
        assertEquals("请输入关键字", toast());
        // A search without a keyword gives only a toast; no list request reaches the backend.
        assertNull(backend.lastBody("/logistics/goods/list"));
    }

    @Test
    public void newConsumableIsSentWithItsFields() throws Exception {
        String sent = addGlueAt("12.5");
        // 12.5 is sent as 1250.
        assertTrue(sent, sent.contains("\"name\":\"胶水\"") && sent.contains("\"price\":1250"));
        // The success toast can come after the request, so the test runs the looper until it
        // appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "添加成功".equals(toast());
            }
        });
    }

    @Test
    public void aPriceWithCentsIsSentInWholeFen() throws Exception {
        String sent = addGlueAt("19.99");
        // (?s) lets .* cross line breaks, and [,}] after 1999 rules out a longer number such as
        // 19990.
        assertTrue(sent, sent.matches("(?s).*\"price\":1999[,}].*"));
    }

    @Test
    public void aLoadedNameWithSpacesCanBeTypedOn() throws Exception {
        MaterialItem item = new MaterialItem();
        item.setId(1L);
        // A name loaded with spaces. After typing "x", the field holds "红蓝铅笔x", so the spaces are
        // removed from the loaded text.
        item.setName("红 蓝 铅笔");
        Bundle bundle = extras(1);
        bundle.putParcelable("transfer_data", item);
        Activity screen = open("yxb://consumables_detail", bundle);
        EditText name = (EditText) screen.findViewById(R.id.fr_consumables_detail_name);
        name.getText().append("x");
        assertEquals("红蓝铅笔x", name.getText().toString());
    }

    @Test
    public void consumableOpenedFromTheListIsSavedUnderItsId() throws Exception {
        answer("/logistics/catalog/left/list", "{'code':'0','name':'全部','childInfo':[]}");
        answer("/logistics/goods/list", "{'total':1,'rows':[{'id':1,'name':'铅笔','stock':12}]}");
        answer("/logistics/goods/update", "{'id':1,'name':'红铅笔'}");
        Activity list = open("yxb://consumables_register", extras(1));
        waitForText(list, "铅笔");
        // Clicking the first shown row opens the detail screen, which nextScreen() waits for.
        row(list, R.id.fr_material_list_recyclerview).performClick();
        Activity detail = nextScreen();
        EditText name = (EditText) detail.findViewById(R.id.fr_consumables_detail_name);
        // The detail form is filled from the row that was clicked.
        assertEquals("铅笔", name.getText().toString());
        name.setText("红铅笔");
        tap(detail, R.id.tv_right_title);
        // An item opened from the list is saved on the update path with its id 1, not on the add
        // path.
        waitForRequest("/logistics/goods/update");
        String sent = backend.lastBody("/logistics/goods/update");
        assertTrue(sent, sent.contains("\"id\":1") && sent.contains("\"name\":\"红铅笔\""));
    }

    @Test
    public void consumableTheServerRefusesStaysOnScreen() throws Exception {
        // No answer is registered for the add path here. The test waits only for some toast, then
        // checks that the screen stays open.
        final Activity screen = open("yxb://consumables_detail", extras(1));
        ((EditText) screen.findViewById(R.id.fr_consumables_detail_name)).setText("胶水");
        tap(screen, R.id.tv_right_title);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return toast() != null;
            }
        });
        assertFalse(screen.isFinishing());
    }

    @Test
    public void consumableWithoutANameIsRefused() throws Exception {
        Activity screen = open("yxb://consumables_detail", extras(1));
        // Saving with an empty name gives a toast, and no add request is sent.
        tap(screen, R.id.tv_right_title);
        assertEquals("请输入易耗品名称", toast());
        assertNull(backend.lastBody("/logistics/goods/add"));
    }

    @Test
    public void managementOffersTheSixModules() throws Exception {
        Bundle bundle = new Bundle();
        // The management screen gets only the school; the assertion checks two of the module
        // labels.
        bundle.putParcelable("school_info", school());
        Activity screen = open("yxb://material_management", bundle);
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("易耗品登记") && shown.contains("固定资产申领"));
    }
}
