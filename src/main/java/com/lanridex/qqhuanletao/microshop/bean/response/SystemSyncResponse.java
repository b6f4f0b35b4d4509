/*
 * Parsed reply of the system sync, in which only data.addressLib is mapped: the current address
 * library version and where to download it. The JSON's status and info have no fields here, so the
 * parsed object does not keep them.
 */
package com.lanridex.qqhuanletao.microshop.bean.response;

/**
 * Reply of the system sync: {"status":0,"info":"...","data":{"addressLib":{"version":5,
 * "updateUrl":"http://..."}}}.
 */
public class SystemSyncResponse {

    private SyncData data;

    public SyncData getData() {
        return data;
    }

    public void setData(SyncData data) {
        this.data = data;
    }

    public static class SyncData {

        private AddressLibData addressLib;

        public AddressLibData getAddressLib() {
            return addressLib;
        }

        public void setAddressLib(AddressLibData addressLib) {
            this.addressLib = addressLib;
        }

        /** The current address library: its version and where to download it. */
        public static class AddressLibData {

            /**
             * Stays 0 when nothing sets it, since it is a plain int.
             */
            private int version;
            private String updateUrl;

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getUpdateUrl() {
                return updateUrl;
            }

            public void setUpdateUrl(String updateUrl) {
                this.updateUrl = updateUrl;
            }
        }
    }
}
