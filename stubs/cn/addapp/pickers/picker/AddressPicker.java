// Replacement for cn.addapp.pickers.picker.AddressPicker (not served by any registry): a dialog with linked
// province / city / county wheels over an AreaXBean tree; OK hands the picked region to the OnLinkageListener.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.model.AreaXBean.ProvinceXBean;
import cn.addapp.pickers.model.AreaXBean.ProvinceXBean.CityBeanX;
import cn.addapp.pickers.model.AreaXBean.ProvinceXBean.CityBeanX.CountryXBean;

/**
 * This stub builds the province, city and county wheels from the platform's NumberPicker, while
 * the library draws its own wheel views. A change on one wheel here resets every wheel below it to
 * its first item.
 */
public class AddressPicker extends WheelPicker {
    private final List<ProvinceXBean> provinces;
    private boolean hideProvince;
    private int provinceIndex, cityIndex, countyIndex;
    private NumberPicker provinceWheel, cityWheel, countyWheel;
    private OnLinkageListener onLinkageListener;

    public AddressPicker(Activity activity, List<ProvinceXBean> provinces) {
        super(activity);
        this.provinces = provinces == null ? new ArrayList<ProvinceXBean>() : provinces;
    }

    /** Hides the province wheel; the city and county wheels then pick within the selected province. */
    public void setHideProvince(boolean hide) {
        hideProvince = hide;
    }

    /** Starts on the regions with these names (a name also matches when one contains the other). */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOf(provinceNames(), province));
        cityIndex = Math.max(0, indexOf(cityNames(), city));
        countyIndex = Math.max(0, indexOf(countyNames(), county));
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        onLinkageListener = listener;
    }

    private static int indexOf(List<String> names, String name) {
        if (name == null) return -1;
        for (int i = 0; i < names.size(); i++) if (name.equals(names.get(i))) return i;
        for (int i = 0; i < names.size(); i++) {
            String n = names.get(i);
            if (n != null && !n.isEmpty() && (n.contains(name) || name.contains(n))) return i;
        }
        return -1;
    }

    private ProvinceXBean province() {
        return provinceIndex < provinces.size() ? provinces.get(provinceIndex) : null;
    }

    private List<CityBeanX> cities() {
        ProvinceXBean p = province();
        return p == null || p.getList() == null ? Collections.<CityBeanX>emptyList() : p.getList();
    }

    private CityBeanX city() {
        return cityIndex < cities().size() ? cities().get(cityIndex) : null;
    }

    private List<CountryXBean> counties() {
        CityBeanX c = city();
        return c == null || c.getList() == null ? Collections.<CountryXBean>emptyList() : c.getList();
    }

    private CountryXBean county() {
        return countyIndex < counties().size() ? counties().get(countyIndex) : null;
    }

    private List<String> provinceNames() {
        List<String> names = new ArrayList<>();
        for (ProvinceXBean p : provinces) names.add(p.getRegion_name());
        return names;
    }

    private List<String> cityNames() {
        List<String> names = new ArrayList<>();
        for (CityBeanX c : cities()) names.add(c.getRegion_name());
        return names;
    }

    private List<String> countyNames() {
        List<String> names = new ArrayList<>();
        for (CountryXBean c : counties()) names.add(c.getRegion_name());
        return names;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        provinceWheel = addWheel(row);
        provinceWheel.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        cityWheel = addWheel(row);
        countyWheel = addWheel(row);
        setValues(provinceWheel, provinceNames(), provinceIndex);
        setValues(cityWheel, cityNames(), cityIndex);
        setValues(countyWheel, countyNames(), countyIndex);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provinceIndex = newVal;
                cityIndex = 0;
                countyIndex = 0;
                setValues(cityWheel, cityNames(), 0);
                setValues(countyWheel, countyNames(), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
                countyIndex = 0;
                setValues(countyWheel, countyNames(), 0);
            }
        });
        countyWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyIndex = newVal;
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onLinkageListener == null || province() == null) return;
        CityBeanX city = city();
        onLinkageListener.onAddressPicked(province(), city, city == null ? null : county());
    }
}
