package com.bellalia.doctorunion.model.bean;

import java.io.Serializable;

/**
 * A patient as the union screens show him: name, sex (1 male, 2 female, 0 unknown), age, head
 * picture.
 */
public class PatientInfo implements Serializable {
    public String name;
    public int sex;
    public int age;
    public String telephone;
    public String headPicFileName;

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }
}
