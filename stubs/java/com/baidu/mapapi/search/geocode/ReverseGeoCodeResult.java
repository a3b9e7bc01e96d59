// Stand-in for the Baidu map SDK's reverse-geocode answer (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult),
// filled from an android.location.Address (see GeoCoder).
package com.baidu.mapapi.search.geocode;

public class ReverseGeoCodeResult {

    public static class AddressComponent {
        public String city;
    }

    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(String address, String city) {
        this.address = address;
        this.addressDetail.city = city;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
