/*
 * Checks that the reply parsers turn hand-built JSON replies into model objects. A reply's status
 * block goes to ApiResult, its data block goes through OrderInfo into ORDER_DETAIL, a paginated
 * block goes to ListSummary, and list rows go to GOODS. The OrderType lookup is checked to map API
 * codes back to enum constants. No server or screen is involved; Robolectric only supplies the
 * runner.
 */
package com.telnotix.hamster.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telnotix.consts.OrderType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parse rules of the replies that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class ModelParseTest {

    @Test
    public void orderDetailReplyFillsTheDetail() throws Exception {
        // The order sits under data beside a status object, and the two are parsed separately, as
        // a caller would after splitting the envelope.
        JSONObject reply = new JSONObject("{\"status\":{\"succeed\":1},\"data\":{\"order_id\":\"12\","
                + "\"order_sn\":\"2026121400012\",\"order_status\":\"await_ship\",\"user_id\":\"3\","
                + "\"formated_total_fee\":\"￥150.00\",\"consignee_item\":{\"consignee\":\"Li Lei\",\"city\":\"Hangzhou\"},"
                + "\"goods_items\":["
                + "{\"goods_id\":\"1\",\"goods_number\":2},{\"goods_id\":\"2\",\"goods_number\":3}],"
                + "\"action_logs\":[{\"action_time\":\"2026-12-14 10:00\",\"log_description\":\"paid\"}]}}");
        assertEquals(1, ApiResult.fromJson(reply.optJSONObject("status")).getSucceed());
        // The detail is built in two steps: OrderInfo from the raw data object, then ORDER_DETAIL
        // from that bean, so both conversions are tested together.
        ORDER_DETAIL detail = ORDER_DETAIL.fromBean(OrderInfo.fromJson(reply.optJSONObject("data")));

        assertEquals("12", detail.getOrder_id());
        assertEquals("2026121400012", detail.getOrder_sn());
        assertEquals("await_ship", detail.getOrder_status());
        assertEquals("￥150.00", detail.getFormatted_total_fee());
        assertEquals("Li Lei", detail.getConsignee_detail().getConsignee());
        assertEquals(2, detail.getGoodslist().size());
        // Two goods lines with goods_number 2 and 3 give 2 + 3 = 5.
        assertEquals("pieces of every line are summed", 5, detail.getGoods_number());
        assertEquals(1, detail.getActions().size());
    }

    @Test
    public void goodsListReplyPagesTheGoods() throws Exception {
        JSONObject reply = new JSONObject("{\"status\":{\"succeed\":1},"
                + "\"paginated\":{\"total\":23,\"count\":10,\"more\":1},"
                + "\"data\":[{\"id\":\"7\",\"name\":\"Tea\"},{\"goods_id\":\"8\",\"name\":\"Cup\"}]}");
        // Only total and more are checked; the count field of 10 is parsed but not asserted.
        ListSummary page = ListSummary.fromJson(reply.optJSONObject("paginated"));
        assertEquals(23, page.getTotal());
        assertEquals(1, page.getMore());

        JSONArray data = reply.optJSONArray("data");
        // The first row carries the id key directly.
        assertEquals("7", GOODS.fromJson(data.getJSONObject(0)).getId());
        assertEquals("a row without id keeps its goods_id", "8", GOODS.fromJson(data.getJSONObject(1)).getId());
    }

    @Test
    public void failureStatusKeepsItsCodeAndDescription() throws Exception {
        // A failure status with succeed 0 still keeps its numeric error code and its text.
        ApiResult result = ApiResult.fromJson(new JSONObject(
                "{\"succeed\":0,\"error_code\":100,\"error_desc\":\"Invalid session\"}"));
        assertEquals(0, result.getSucceed());
        assertEquals(100, result.getErrorCode());
        assertEquals("Invalid session", result.getErrorDesc());
    }

    @Test
    public void orderTypeIsFoundByItsApiCode() {
        for (OrderType type : OrderType.values()) {
            // Round trip: each constant's own code must lead back to that constant, so two
            // constants sharing a code would fail here.
            assertEquals(type, OrderType.getOrderTypeByType(type.getType()));
        }
        assertEquals(OrderType.SHIPPED, OrderType.getOrderTypeByType("shipped"));
        assertEquals("an unknown code falls back to awaiting payment", OrderType.AWAIT_PAY, OrderType.getOrderTypeByType("nonsense"));
        // A null code reaches the same fallback constant, compared by identity.
        assertTrue(OrderType.getOrderTypeByType(null) == OrderType.AWAIT_PAY);
    }
}
