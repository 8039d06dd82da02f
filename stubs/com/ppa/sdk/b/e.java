/*
 * Stand-in for the core SDK's purchase reporter, under the name the project calls: e.b().a(builder)
 * logs the purchase that the builder e.a holds.
 */
package com.ppa.sdk.b;

import com.ppa.sdk.util.LogUtil;

public class e {
    private static final e instance = new e();

    public static e b() {
        return instance;
    }

    public void a(a purchase) {
        LogUtil.e("core: purchase " + purchase);
    }

    public static class a {
        private String userId;
        private String orderId;
        private String productName;
        private String productId;
        private String productType;
        private String currency;
        private int amount;

        public void f(String userId) {
            this.userId = userId;
        }

        public void a(String orderId) {
            this.orderId = orderId;
        }

        public void d(String productName) {
            this.productName = productName;
        }

        public void c(String productId) {
            this.productId = productId;
        }

        public void e(String productType) {
            this.productType = productType;
        }

        public void b(String currency) {
            this.currency = currency;
        }

        public void a(int amount) {
            this.amount = amount;
        }

        @Override
        public String toString() {
            return "user=" + userId + " order=" + orderId + " product=" + productId + "/" + productName
                    + " type=" + productType + " currency=" + currency + " amount=" + amount;
        }
    }
}
