/*
 * Builds the input for one risk question as a vertical stack: a title, then, unless the question
 * is only a heading, a thin divider and one widget chosen by question and answer type, which is
 * radio buttons, a length-limited text field, a date label that opens a picker, or a spinner. The
 * constructor prefills the widget from the question's stored user answer, and loadAnswer reads it
 * back into that answer. Widgets are found again through VALUE_TAG, except dates, which live in
 * dateAnswer.
 */
package com.ixnerex.checkout.v1.ui.risk;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.risk.Answer;
import com.ixnerex.checkout.v1.domain.risk.AnswerType;
import com.ixnerex.checkout.v1.domain.risk.QuestionType;
import com.ixnerex.checkout.v1.domain.risk.RiskQuestion;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.commons.fragment.DatePickerDialogFragment;
import com.ixnerex.core.util.CoreDateUtils;
import com.jdroid.java.collections.Lists;
import com.jdroid.java.date.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RiskQuestionView extends LinearLayout {

	/**
	 * Marks the one input widget of this view so loadAnswer can find it with findViewWithTag; the
	 * date label is not tagged.
	 */
	private static final String VALUE_TAG = "valueTag";
	private RiskQuestion riskQuestion;
	/**
	 * Set either by the picker listener or by parsing a stored answer; loadAnswer formats this
	 * value, not the label's text.
	 */
	private Date dateAnswer;

	/**
	 * Leaves riskQuestion unset and builds no content; only the other constructor runs init.
	 */
	public RiskQuestionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiskQuestionView(Context context, RiskQuestion riskQuestion) {
		super(context);
		init(riskQuestion);
	}

	private void init(RiskQuestion riskQuestion) {

		this.riskQuestion = riskQuestion;

		this.setOrientation(VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(getContext());
		title.setText(riskQuestion.getTitle());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Margins are raw pixels: 30 above the title, 2 below.
		layoutParams.setMargins(0, 30, 0, 2);
		title.setLayoutParams(layoutParams);
		addView(title);

		// A heading gets only the styled title and no input, so loadAnswer clears its answer.
		if (riskQuestion.isTitle()) {
			title.setTextAppearance(getContext(), R.style.chkRiskQuestionTitle);
		} else {
			title.setTextAppearance(getContext(), R.style.chkRiskQuestion);
			LayoutParams layoutParamsView = new LayoutParams(LayoutParams.WRAP_CONTENT, 2);
			layoutParamsView.setMargins(0, 0, 0, 15);
			View lineView = new View(getContext());
			lineView.setLayoutParams(layoutParamsView);
			lineView.setBackgroundResource(R.color.grey5);
			addView(lineView);

			if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {

				RadioGroup radioGroup = new RadioGroup(getContext());
				// Only the group carries VALUE_TAG; each button carries its Answer object, from
				// which loadAnswer recovers both id and text.
				radioGroup.setTag(VALUE_TAG);

				for (Answer answer : riskQuestion.getMultipleChoiceRiskQuestion().getAnswers()) {
					RadioButton radioButton = new RadioButton(getContext());
					radioButton.setText(answer.getText());
					radioButton.setTag(answer);
					radioButton.setTextAppearance(getContext(), R.style.chkRiskQuestionRadioButton);
					radioGroup.addView(radioButton);

					if (this.riskQuestion.getUserAnswer() != null) {
						// A stored answer is matched to an option by its text, not its id.
						if (this.riskQuestion.getUserAnswer().getText().equals(answer.getText())) {
							radioButton.setChecked(true);
						}
					}
				}

				addView(radioGroup);

			} else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {

				if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {

					EditText editText = new EditText(getContext());
					InputFilter[] filterArray = new InputFilter[1];
					// The filter caps typed or pasted input at the question's answer length in
					// characters.
					filterArray[0] = new InputFilter.LengthFilter(riskQuestion.getFreeTextRiskQuestion().getAnswerLength());
					editText.setFilters(filterArray);
					editText.setTag(VALUE_TAG);
					if (this.riskQuestion.getUserAnswer() != null) {
						editText.setText(this.riskQuestion.getUserAnswer().getText());
					}
					addView(editText);

				} else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {

					View datePickerLabel = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_label, null);
					final TextView dateTextView = (TextView)datePickerLabel.findViewById(R.id.dateTextView);
					datePickerLabel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The picker opens on the chosen date, or today when none is set; the
							// context must be a FragmentActivity or the cast fails.
							DatePickerDialogFragment.show((FragmentActivity)getContext(), new OnQuestionDateSetListener(dateTextView),
								dateAnswer != null ? dateAnswer : DateUtils.now(), null, null, null);
						}
					});

					if (this.riskQuestion.getUserAnswer() != null) {
						if (StringUtils.isNotBlank(this.riskQuestion.getUserAnswer().getText())) {
							// Restored answers are parsed and shown in the info-label format,
							// while dates picked later are shown in the form-label format.
							this.dateAnswer = CoreDateUtils.parseFromInfoLabel(this.riskQuestion.getUserAnswer().getText());
							dateTextView.setText(this.riskQuestion.getUserAnswer().getText());
						}
					}
					addView(datePickerLabel);

				} else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {

					Spinner spinner = new Spinner(getContext());
					spinner.setTag(VALUE_TAG);
					List<String> spinnerOptions = Lists.newArrayList();
					// Position 0 is a placeholder, so real options start at 1 and loadAnswer
					// treats position 0 as unanswered.
					spinnerOptions.add(getContext().getString(R.string.spinnerFirstValue));
					spinnerOptions.addAll(riskQuestion.getFreeTextRiskQuestion().getAnswerDataSource());
					spinner.setAdapter(new SpinnerAdapter(getContext(), spinnerOptions));
					if (this.riskQuestion.getUserAnswer() != null) {
						// The index counts the placeholder too, so it matches spinner positions:
						// with options placeholder, A, B and a stored answer B, the loop selects
						// position 2.
						int i = 0;
						for (String text : spinnerOptions) {
							if (this.riskQuestion.getUserAnswer().getText().equals(text)) {
								spinner.setSelection(i);
								break;
							}
							i++;
						}
					}
					addView(spinner);
				}
			}
		}
	}

	public void loadAnswer() {

		String text = null;
		// Only multiple-choice answers carry an id; other types keep a null id.
		String id = null;

		if (!this.riskQuestion.isTitle()) {
			if (QuestionType.MULTIPLE_CHOICE_QUESTION.equals(riskQuestion.getType())) {
				RadioGroup radioGroup = (RadioGroup)findViewWithTag(VALUE_TAG);
				// With nothing checked the id is -1, the lookup returns null and the answer stays
				// null.
				RadioButton radioButton = (RadioButton)radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
				text = radioButton != null ? ((Answer)radioButton.getTag()).getText() : null;
				id = radioButton != null ? ((Answer)radioButton.getTag()).getId() : null;
			} else if (QuestionType.FREE_TEXT_QUESTION.equals(riskQuestion.getType())) {
				if (AnswerType.STRING.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
					EditText editText = (EditText)findViewWithTag(VALUE_TAG);
					text = editText.getText().toString();
				} else if (AnswerType.DATE.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
					if (this.dateAnswer != null) {
						// Stored in the info-label format, the same one init parses when it
						// restores the answer.
						text = CoreDateUtils.formatInfoLabel(this.dateAnswer);
					}
				} else if (AnswerType.LIST.equals(riskQuestion.getFreeTextRiskQuestion().getAnswerType())) {
					Spinner spinner = (Spinner)findViewWithTag(VALUE_TAG);
					if (spinner.getSelectedItemPosition() > 0) {
						text = spinner.getSelectedItem().toString();
					}
				}
			}
		}

		// Blank text, such as an empty or whitespace-only field, an unanswered question or a
		// heading, clears the stored answer instead of saving an empty one.
		if (StringUtils.isNotBlank(text)) {
			this.riskQuestion.setUserAnswer(new Answer(id, text));
		} else {
			this.riskQuestion.setUserAnswer(null);
		}

	}

	private class SpinnerAdapter extends ArrayAdapter<String> {

		public SpinnerAdapter(Context context, List<String> objects) {
			super(context, android.R.layout.simple_spinner_item, objects);
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}

	}

	/**
	 * It is Serializable and is passed to DatePickerDialogFragment.show; on a pick it updates both
	 * the visible label and dateAnswer, which loadAnswer reads.
	 */
	private class OnQuestionDateSetListener implements DatePickerDialogFragment.OnDateSetListener, Serializable {

		private static final long serialVersionUID = 6377792577279486106L;
		private TextView dateTextView;

		public OnQuestionDateSetListener(TextView dateTextView) {
			this.dateTextView = dateTextView;
		}

		@Override
		public void onDateSet(Date date, int requestCode) {
			this.dateTextView.setText(CoreDateUtils.formatFormLabel(date));
			RiskQuestionView.this.dateAnswer = date;
		}
	}

	public RiskQuestion getRiskQuestion() {
		return riskQuestion;
	}
}
