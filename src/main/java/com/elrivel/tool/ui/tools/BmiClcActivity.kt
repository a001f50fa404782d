/*
 * Computes a BMI value and a body-fat estimate from the age, height in centimetres, weight in
 * kilograms and selected gender, then shows them as text and as markers on two RulerView scales.
 * The calculate button works as a toggle driven by the calculated flag: the first press validates
 * the inputs and runs calculateBmi, and the next press runs resetState. Both calculateBmi and
 * resetState write the progress fractions and indicator texts into fields, then call updateRulers,
 * which reads those fields to redraw the rulers. Because of this, those fields must be set before
 * updateRulers is called.
 */
package com.elrivel.tool.ui.tools

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import com.ixvomex.enjoy.step.BaseActivity
import com.ixvomex.enjoy.step.BmiClcBinding
import com.ixvomex.enjoy.step.StringDecoder
import com.ixvomex.enjoy.step.ToastUtils
import com.elrivel.tool.common.core.base.annotation.BindStatusBar
import com.elrivel.tool.view.RulerView
import java.text.DecimalFormat
import kotlin.math.min
import kotlin.math.pow

/**
 * BMI 计算
 */
@BindStatusBar
class BmiClcActivity : BaseActivity() {

    /**
     * Set to 0 by the female button and 1 by the male button; the body-fat formula subtracts 10.8
     * times this value, so choosing male lowers the estimate by 10.8.
     */
    private var gender = 0

    //是否已计算
    private var calculated = false

    /**
     * Offsets handed to the rulers; calculateBmi keeps them at or below 0.99 and resetState sets
     * them back to zero.
     */
    private var bmiProgress = 0f
    private var bodyFatProgress = 0f

    private val binding by lazy { BmiClcBinding.inflate(layoutInflater) }

    /**
     * Indicator texts that updateRulers reads; they keep their initial values until the first
     * calculation.
     */
    private var bmiText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var bodyFatText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private fun calculateBmi(
        ageInput: String,
        heightInput: String,
        weightInput: String
    ) {
        val age = ageInput.toInt()
        val heightCm = heightInput.toFloat()
        val weightKg = if (weightInput.startsWith(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + weightInput else weightInput

        // Height is converted from centimetres to metres before squaring; for example, 65 kg at
        // 170 cm gives 65 / 2.89 ≈ 22.49 before the DecimalFormat pattern is applied.
        val bmi = DecimalFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            .format(weightKg.toFloat() / (heightCm / 100.0).pow(2.0)).toFloat()
        // Uses the formatted BMI; for a male aged 30 with BMI 22.49 this gives 1.2·22.49 + 6.9 −
        // 5.4 − 10.8 ≈ 17.69.
        val bodyFat =
            DecimalFormat(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                .format(1.20 * bmi + 0.23 * age - 5.4 - 10.8 * gender).toFloat()
        binding.bmiValue.text = bmi.toString()
        binding.bmiTip.text = when {
            bmi in 0f..18.4f -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            bmi in 18.5f..23.9f -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            bmi in 24f..27.9f -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
            else -> StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }

        bmiText = bmi.toString()
        bodyFatText = bodyFat.toString()

        bmiProgress = when {
            // Each band scales by its own upper bound and quarter, so BMI 22.49 maps to 22.49 /
            // 23.9 · 0.5 ≈ 0.47; above the named bands, BMI 38 maps to (10 / 50) · 0.25 + 0.75 =
            // 0.8, capped at 0.99.
            bmi in 0f..18.4f -> bmi / 18.4f * 0.25f //左边趋进0.25
            bmi in 18.5f..23.9f -> bmi / 23.9f * 0.5f //左边趋近0.5
            bmi in 24f..27.9f -> bmi / 27.9f * 0.75f //左边趋近0.75
            else -> min(0.99f, ((bmi - 28) / 50 * 0.25f) + 0.75f)
        }
        bodyFatProgress = when {
            // Same scheme in fifths: a body fat of 17.69 gives 17.69 / 18.4 · 0.2 ≈ 0.19.
            bodyFat in 0f..18.4f -> bodyFat / 18.4f * 0.2f
            bodyFat in 18.5f..23.9f -> bodyFat / 23.9f * 0.4f
            bodyFat in 24f..27.9f -> bodyFat / 27.9f * 0.6f
            bodyFat in 28f..34.9f -> bodyFat / 34.9f * 0.8f
            else -> min(0.99f, ((bodyFat - 35) / 50 * 0.2f) + 0.8f)
        }
        updateRulers()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        window.statusBarColor = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        binding.femaleButton.isSelected = true
        binding.femaleButton.setOnClickListener {
            binding.maleButton.isSelected = false;binding.femaleButton.isSelected = true;gender = 0
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.maleButton.setOnClickListener {
            binding.maleButton.isSelected = true;binding.femaleButton.isSelected = false;gender = 1
        }
        binding.calculateButton.setOnClickListener {
            // Pressing while a result is shown clears everything rather than recalculating.
            if (calculated) {
                resetState()
            } else {
                val editableAge = binding.ageEdit.text
                val editableHeight = binding.heightEdit.text
                val editableWeight = binding.weightEdit.text
                // A blank field or a zero height shows a toast and returns before calculated is
                // flipped, so the button stays in its calculate state.
                if (editableAge.isNullOrEmpty() || editableHeight.isNullOrEmpty() || editableWeight.isNullOrEmpty()
                    || editableHeight.toString().toFloat() == 0f) {
                    ToastUtils.show(this, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return@setOnClickListener
                }
                binding.calculateButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

                calculateBmi(editableAge.toString(), editableHeight.toString(), editableWeight.toString())
            }
            // Runs after both branches; after a reset this sets the flag back to false.
            calculated = !calculated
            binding.calculateButton.isSelected = calculated
        }
        // First draw uses the zero progress values and initial texts.
        updateRulers()
    }

    @SuppressLint("SetTextI18n")
    private fun updateRulers() {
        // Both rulers share these label arrays, and the body-fat ruler gets one more upper label
        // than the BMI ruler.
        val lowerLabels = arrayOf<String>()
        val upperLabels = arrayOf(
            "",
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        )
        val rulerBMI: RulerView = binding.bmiRuler
        rulerBMI.setOffsetFraction(bmiProgress)
        rulerBMI.setIndicatorText(bmiText)
        rulerBMI.setLowerLabels(lowerLabels)
        rulerBMI.setUpperLabels(upperLabels)
        rulerBMI.requestRelayout()

        val rulerFat: RulerView = binding.bodyFatRuler
        rulerFat.setOffsetFraction(bodyFatProgress)
        rulerFat.setIndicatorText(bodyFatText)
        rulerFat.setLowerLabels(lowerLabels)
        rulerFat.setUpperLabels(
            arrayOf(
                "",
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        )
        rulerFat.requestRelayout()
    }

    /**
     * Resets gender and button selection to female, which matches the state set in onCreate.
     */
    private fun resetState() {
        gender = 0
        ageText = ""
        heightText = ""
        weightText = ""

        binding.calculateButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.maleButton.isSelected = false
        binding.femaleButton.isSelected = true

        binding.ageEdit.setText(ageText)

        binding.heightEdit.setText(heightText)

        binding.weightEdit.setText(weightText)

        binding.bmiValue.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        binding.bmiTip.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        bmiProgress = 0.0f
        bmiText = StringDecoder.decode(byteArrayOf(), byteArrayOf())

        bodyFatProgress = 0f
        bodyFatText = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        updateRulers()
    }

    /**
     * Only resetState uses these, to blank the three input fields.
     */
    private var ageText = ""
    private var heightText = ""
    private var weightText = ""
}
