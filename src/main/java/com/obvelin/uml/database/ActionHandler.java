/*
 * Contract for a handler that is configured with a database connection and one of these action
 * codes, then run.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseConnection;

public interface ActionHandler {

    int ACTION_NONE = 0;

    int ACTION_ADD = 2;

    int ACTION_MODIFY = 3;

    int ACTION_DELETE = 4;

    int ACTION_RENAME = 5;

    int ACTION_COPY = 6;

    void configure(DatabaseConnection connection, int action);

    void run();

}
