package com.ralvavan.dp.reader.model.json.volunteers;

import java.util.List;

/**
 * The volunteers credited in an issue.
 */
public class VolunteersModel {

    public static class Volunteer {
        public String name;
        public String role;
    }

    public List<Volunteer> volunteers;
}
