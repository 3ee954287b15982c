/*
 * Tests the consumables purchase-request screens by opening them through their routes against a
 * test backend that answers each request path with canned JSON. The tests cover three things: the
 * request list, sending a request for a chosen teacher with chosen goods, and how the total
 * changes when goods are removed. The last test checks validation when a request is sent without a
 * person or goods. Each screen is opened with extras(1), and a later screen is reached through
 * nextScreen() after a tap that starts it. The request screen is fed either by the picker screens
 * it opens or directly by EventBus events.
 */
package com.renvovan.cicada.material;

import android.app.Activity;
import android.widget.TextView;

import com.renvovan.cicada.R;
import com.renvovan.cicada.business.appliance.material.domain.EmsgAddConsumable;
import com.renvovan.cicada.business.appliance.material.domain.EmsgSeleceInfo;
import com.renvovan.cicada.business.appliance.material.domain.MaterialItem;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Purchase requests: their list, choosing who they are for, and sending one. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends MaterialTestSupport {

    @Test
    public void listShowsTheRequests() throws Exception {
        // The list row joins each good's name and count, so the history entry with name 铅笔 and
        // count 3 should render as 铅笔x3.
        answer("/logistics/requisitions/list", "{'total':1,'rows':[{'id':4,'code':'SG-001','totalPrice':1500,'reqGoodsHistoryList':[{'name':'铅笔','count':3}]}]}");
        Activity screen = open("yxb://consumables_apply_purchase", extras(1));
        waitForText(screen, "SG-001");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("铅笔x3"));
    }

    /**
     * Walks the full flow: choose a person, add goods, send, then inspect the JSON body the
     * backend received.
     */
    @Test
    public void requestForAChosenTeacherAndChosenGoodsIsSent() throws Exception {
        // Every endpoint the flow touches is answered before the screen opens, because the pickers
        // load their data as soon as they start.
        answer("/yucai/class/queryTeacherList", "[{'userId':21,'userName':'王老师'}]");
        answer("/logistics/catalog/left/list", "{'code':'0','name':'全部','childInfo':[]}");
        answer("/logistics/goods/list", "{'total':1,'rows':[{'id':1,'name':'铅笔','price':150,'stock':5}]}");
        answer("/logistics/requisitions/add", "'ok'");
        Activity request = open("yxb://consumables_apply_purchase_detail", extras(1));
        ((TextView) request.findViewById(R.id.fr_consumableapply_detail_type)).setText("个人申购");

        tap(request, R.id.fr_consumableapply_detail_person);
        Activity teachers = nextScreen();
        waitForText(teachers, "王老师");
        assertEquals("选择申购人", ((TextView) teachers.findViewById(R.id.base_title)).getText().toString());
        // Selecting the only teacher row and confirming returns the choice to the request screen,
        // so the person field should then show 王老师.
        row(teachers, R.id.fr_selectbank_recyclerview).performClick();
        tap(teachers, R.id.fr_selectbank_sure);
        assertEquals("王老师", ((TextView) request.findViewById(R.id.fr_consumableapply_detail_person)).getText().toString());

        tap(request, R.id.fr_consumableapply_detail_add);
        Activity goods = nextScreen();
        waitForText(goods, "铅笔");
        row(goods, R.id.fr_material_list_recyclerview).performClick();
        tap(goods, R.id.fr_material_list_sure);
        waitForText(request, "铅笔");

        tap(request, R.id.tv_right_title);
        waitForRequest("/logistics/requisitions/add");
        String sent = backend.lastBody("/logistics/requisitions/add");
        // The body must carry the chosen teacher's userId 21, the picked good's id 1 and applyType
        // 3, the type a personal request is sent with here.
        assertTrue(sent, sent.contains("\"applyUser\":21") && sent.contains("\"goodsId\":1") && sent.contains("\"applyType\":3"));
    }

    @Test
    public void removingAnItemTakesItOutOfTheTotal() throws Exception {
        Activity request = open("yxb://consumables_apply_purchase_detail", extras(1));
        List<MaterialItem> picked = new ArrayList<>();
        for (String name : new String[]{"铅笔", "橡皮"}) {
            MaterialItem item = new MaterialItem();
            // Ids and prices are derived from the list size. The first item gets id 1 and price
            // 150, the second id 2 and price 150 + 50 = 200.
            item.setId((long) picked.size() + 1);
            item.setName(name);
            item.setPrice(150.0 + 50 * picked.size());
            picked.add(item);
        }
        // Posting the event adds both items the same way the goods picker would, without opening
        // it.
        EventBus.getDefault().post(new EmsgAddConsumable(picked));
        // Prices are in cents, so 150 + 200 = 350 shows as 3.50元.
        waitForText(request, "合计金额：3.50元");
        row(request, R.id.fr_consumableapply_detail_recyclerview).findViewById(R.id.fr_consumableapply_detail_item_remove).performClick();
        // After the remove button of the row taken by row() is clicked, 200 remains and shows as
        // 2.00元, so the removed row is the 150 item.
        waitForText(request, "合计金额：2.00元");
    }

    @Test
    public void requestWithoutGoodsShowsItsMessage() throws Exception {
        Activity screen = open("yxb://consumables_apply_purchase_detail", extras(1));
        ((TextView) screen.findViewById(R.id.fr_consumableapply_detail_type)).setText("个人申购");
        // With no applicant chosen yet, the applicant check fires first and no goods check runs.
        tap(screen, R.id.tv_right_title);
        assertEquals("请选择申购人", toast());
        // The event supplies applicant 21 named 王老师, so the second send gets past the person check
        // and stops at the missing goods.
        EventBus.getDefault().post(new EmsgSeleceInfo(4, 21L, "王老师"));
        tap(screen, R.id.tv_right_title);
        assertEquals("请添加易耗品", toast());
        // Neither failed send may reach the server, so no body is recorded for the add path.
        assertNull(backend.lastBody("/logistics/requisitions/add"));
    }
}
