/*
 * Binds the BMI calculator layout: gender buttons, a back button, age, height and weight inputs, a
 * calculate button, result texts and two RulerView scales. Every view is resolved by id on
 * construction, so the layout must carry all eleven ids. inflate uses no parent, so the root's
 * layout attributes are not applied.
 */
package com.ixvomex.enjoy.step;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elrivel.tool.view.RulerView;

public final class BmiClcBinding extends BindingBase {
  public final TextView bmiValue, bmiTip, calculateButton;
  public final View femaleButton, maleButton, backButton;
  public final EditText ageEdit, heightEdit, weightEdit;
  public final RulerView bmiRuler, bodyFatRuler;
  private BmiClcBinding(View v) {
    super(v);
    bmiValue = req(R.id.bmi_value);
    bmiTip = req(R.id.bmi_tip);
    femaleButton = req(R.id.female_button);
    maleButton = req(R.id.male_button);
    backButton = req(R.id.back_button);
    calculateButton = req(R.id.calculate_button);
    ageEdit = req(R.id.age_edit);
    heightEdit = req(R.id.height_edit);
    weightEdit = req(R.id.weight_edit);
    bmiRuler = req(R.id.bmi_ruler);
    bodyFatRuler = req(R.id.body_fat_ruler);
  }
  public static BmiClcBinding inflate(LayoutInflater i) { return bind(i.inflate(R.layout.bmi_clc, null, false)); }
  public static BmiClcBinding bind(View v) { return new BmiClcBinding(v); }
}
