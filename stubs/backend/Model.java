// Stand-in for the app's backend (not rebuilt here): the in-memory records of the local stand-in server.
package backend;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Records kept in memory. Non-transient fields are named as the JSON keys the app reads. */
class Model {

    /** Serialised as LoginData. */
    static class Account {
        String id;
        String name = "";
        String phone;
        String avatar;
        boolean have_unread_messages;
        double balance_pledge;
        int zhima_score;
        double balance_normal;
        double pledge_amount;
        String invitation_code;
        String access_token;
        String jwt_token;
        transient List<Coupon> coupons = new ArrayList<>();
        transient List<Flow> income = new ArrayList<>();   // newest first
        transient List<Flow> outcome = new ArrayList<>();  // newest first
        transient List<Msg> messages = new ArrayList<>();  // newest first
        transient List<Order> orders = new ArrayList<>();  // newest first

        Order openOrder() {
            return !orders.isEmpty() && orders.get(0).endedAt == null ? orders.get(0) : null;
        }
    }

    /** Serialised as DockDevice (plus its id). */
    static class Dock {
        String id;
        String name;
        String deploy_address;
        double latitude;
        double longitude;
        int umbrella_slot;
        int current_umbrella_count;
    }

    /** Serialised as CouponData. */
    static class Coupon {
        int usage_days;
        String title;
        Date valid_from;
        Date valid_to;
        transient boolean used;

        boolean valid(Date now) {
            return !used && !valid_from.after(now) && !valid_to.before(now);
        }
    }

    /** Serialised as CashFlowData. */
    static class Flow {
        String comment;
        double amount;
        Date created_at;

        Flow(String comment, double amount, Date created_at) {
            this.comment = comment;
            this.amount = amount;
            this.created_at = created_at;
        }
    }

    /** Serialised as MyMessageData. */
    static class Msg {
        String title;
        String body;
        Date created_at;
    }

    /** Serialised as CampaignData (plus created_at, which orders them). */
    static class Campaign {
        String id;
        String title;
        String banner;
        String ad_banner;
        String action_params;
        String share_description;
        String share_banner;
        Date created_at;
    }

    /** A borrowing order; its JSON (OrderData) is computed by BackendServer.orderJson. */
    static class Order {
        String id;
        Dock from;
        Dock to;
        Date borrowedAt;
        Date freeUntil;          // billing runs after this; a postpone moves it 24 h later
        boolean postponeUsed;
        Date endedAt;
        int usageDays;           // coupon days used at return
        double payment;          // fee after the coupon, charged at return
    }

    /** A borrowing request; the stand-in dock releases at once, so order is set when it is made. */
    static class BorrowRequest {
        String id;
        Account account;
        Order order;
    }
}
