// Replacement for cn.addapp.pickers.model.AreaXBean (not served by any registry): the region tree the app reads
// with Gson from GET /sites/region.php. JSON keys are the field names:
// {"data":[{"region_id":"1","region_name":"..","list":[{"region_id":..,"region_name":..,"list":[{"region_id":..,"region_name":..}]}]}]}
package cn.addapp.pickers.model;

import java.util.ArrayList;
import java.util.List;

public class AreaXBean {
    private List<ProvinceXBean> data = new ArrayList<>();

    public List<ProvinceXBean> getData() {
        return data;
    }

    public static class ProvinceXBean {
        private String region_id;
        private String region_name;
        private List<CityBeanX> list = new ArrayList<>();

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public List<CityBeanX> getList() {
            return list;
        }

        public static class CityBeanX {
            private String region_id;
            private String region_name;
            private List<CountryXBean> list = new ArrayList<>();

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public List<CountryXBean> getList() {
                return list;
            }

            public static class CountryXBean {
                private String region_id;
                private String region_name;

                public String getRegion_id() {
                    return region_id;
                }

                public String getRegion_name() {
                    return region_name;
                }
            }
        }
    }
}
