package com.ralvavan.dp.kioskkit;

/**
 * A trigger installed while a batch is written: its CREATE and DROP statements.
 */
public class Trigger {

    private final String _name;
    private final String _body;

    /**
     * @param name the trigger's name
     * @param body what follows "CREATE TRIGGER name", e.g. "AFTER INSERT ON issue BEGIN ... END"
     */
    public Trigger(String name, String body) {
        _name = name;
        _body = body;
    }

    public String getTriggerCreate() {
        return "CREATE TRIGGER " + _name + " " + _body;
    }

    public String getTriggerDrop() {
        return "DROP TRIGGER IF EXISTS " + _name;
    }
}
