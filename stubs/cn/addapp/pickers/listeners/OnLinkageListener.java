// Replacement for cn.addapp.pickers.listeners.OnLinkageListener (not served by any registry): gets the region an
// AddressPicker's OK button confirms; city / county are null when the picked level has none below it.
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.model.AreaXBean;

public interface OnLinkageListener {
    void onAddressPicked(AreaXBean.ProvinceXBean province, AreaXBean.ProvinceXBean.CityBeanX city,
                         AreaXBean.ProvinceXBean.CityBeanX.CountryXBean county);
}
