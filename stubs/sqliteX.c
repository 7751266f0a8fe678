/* Stand-in for the native library of SQLite's Android bindings (libsqliteX): it only has to load.
   The org.sqlite.database.sqlite stand-in in stubs/ hands the work to android.database.sqlite. */
int sqliteX_stub_loaded(void) { return 1; }
