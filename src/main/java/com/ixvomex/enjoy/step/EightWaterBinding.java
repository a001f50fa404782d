/*
 * Binds the eight_water screen: a back button and eight cup switches, matching the eight entries
 * that CheckInStore.load gives an empty day. All nine views are resolved on construction, so each
 * id must exist. inflate uses no parent, so the root's layout attributes are dropped.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.widget.SwitchCompat;

public final class EightWaterBinding extends BindingBase {
  public final View backButton;
  public final SwitchCompat cupSwitch1, cupSwitch2, cupSwitch3, cupSwitch4, cupSwitch5, cupSwitch6, cupSwitch7, cupSwitch8;
  private EightWaterBinding(View v) {
    super(v);
    backButton = req(R.id.back_button);
    cupSwitch1 = req(R.id.cup_switch1);
    cupSwitch2 = req(R.id.cup_switch2);
    cupSwitch3 = req(R.id.cup_switch3);
    cupSwitch4 = req(R.id.cup_switch4);
    cupSwitch5 = req(R.id.cup_switch5);
    cupSwitch6 = req(R.id.cup_switch6);
    cupSwitch7 = req(R.id.cup_switch7);
    cupSwitch8 = req(R.id.cup_switch8);
  }
  public static EightWaterBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.eight_water, null, false)); }
  public static EightWaterBinding bind(View v) { return new EightWaterBinding(v); }
}
