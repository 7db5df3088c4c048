package com.bellalia.doctorunion.views.info;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.doctorunion.model.bean.UnionDiseaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The disease labels of a membership application. Editable (showDeleteLabel): a tap removes a
 * label, and a last "+" entry opens the disease tag picker, whose choice comes back through addList
 * (CommonUtils.setDiseaseTag posts it). Read-only (showSingleLabel) otherwise. getDiseases() holds
 * the labels followed by the "+" entry when editable.
 */
public class DiseaseLabelView extends LinearLayout {
    /** The server's disease tags the picker offers. */
    public static final String URL_DISEASE_TAGS = "member-manage/diseaseLabel/list";
    private final UnionDiseaseInfo addEntry = new UnionDiseaseInfo(null, "+ 添加疾病标签");
    private final List<UnionDiseaseInfo> diseases = new ArrayList<>();
    private boolean editable;

    public DiseaseLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void showDeleteLabel(List<UnionDiseaseInfo> labels) {
        show(labels, true);
    }

    public void showSingleLabel(List<UnionDiseaseInfo> labels) {
        show(labels, false);
    }

    public List<UnionDiseaseInfo> getDiseases() {
        return diseases;
    }

    /** Adds the chosen tags that aren't labels yet, before the "+" entry. */
    public void addList(List<DiseaseTagTreeResponse.DiseaseTag> tags) {
        if (!editable || tags == null) {
            return;
        }
        for (DiseaseTagTreeResponse.DiseaseTag tag : tags) {
            boolean known = false;
            for (UnionDiseaseInfo d : diseases) {
                known |= tag.id != null && tag.id.equals(d.getDiseaseId());
            }
            if (!known) {
                diseases.add(diseases.size() - 1, new UnionDiseaseInfo(tag.id, tag.name));
            }
        }
        render();
    }

    private void show(List<UnionDiseaseInfo> labels, boolean editable) {
        this.editable = editable;
        diseases.clear();
        diseases.addAll(labels);
        if (editable) {
            diseases.add(addEntry);
        }
        render();
    }

    private void render() {
        removeAllViews();
        for (final UnionDiseaseInfo d : diseases) {
            TextView label = new TextView(getContext());
            label.setPadding(0, 8, 0, 8);
            if (d == addEntry) {
                label.setText(d.getDiseaseName());
                label.setOnClickListener(v -> pickTags());
            } else if (editable) {
                label.setText(d.getDiseaseName() + "  ×");
                label.setOnClickListener(v -> {
                    diseases.remove(d);
                    render();
                });
            } else {
                label.setText(d.getDiseaseName());
            }
            addView(label);
        }
    }

    /** The disease tag picker: the server's tags, several may be chosen. */
    private void pickTags() {
        QuiclyHttpUtils.createMap().get().request(URL_DISEASE_TAGS, DiseaseTagTreeResponse.class,
                (success, response, msg) -> {
                    if (!success || response.data == null) {
                        QuiclyHttpUtils.toast(getContext(), response);
                        return;
                    }
                    final List<DiseaseTagTreeResponse.DiseaseTag> tags = response.data;
                    String[] names = new String[tags.size()];
                    final boolean[] checked = new boolean[tags.size()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = tags.get(i).name;
                    }
                    new AlertDialog.Builder(getContext()).setTitle("疾病标签")
                            .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", (dialog, which) -> {
                                ArrayList<DiseaseTagTreeResponse.DiseaseTag> chosen = new ArrayList<>();
                                for (int i = 0; i < checked.length; i++) {
                                    if (checked[i]) {
                                        chosen.add(tags.get(i));
                                    }
                                }
                                CommonUtils.setDiseaseTag(chosen);
                            })
                            .show();
                });
    }
}
