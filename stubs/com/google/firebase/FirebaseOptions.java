package com.google.firebase;

/**
 * Stand-in for Firebase's app options (Firebase is not served in the form the code calls): the
 * values an app registers with.
 */
public final class FirebaseOptions {

    private final String _apiKey;
    private final String _applicationId;
    private final String _gcmSenderId;
    private final String _storageBucket;
    private final String _databaseUrl;

    private FirebaseOptions(Builder builder) {
        _apiKey = builder._apiKey;
        _applicationId = builder._applicationId;
        _gcmSenderId = builder._gcmSenderId;
        _storageBucket = builder._storageBucket;
        _databaseUrl = builder._databaseUrl;
    }

    public String getApiKey() {
        return _apiKey;
    }

    public String getApplicationId() {
        return _applicationId;
    }

    public String getGcmSenderId() {
        return _gcmSenderId;
    }

    public static final class Builder {
        private String _apiKey;
        private String _applicationId;
        private String _gcmSenderId;
        private String _storageBucket;
        private String _databaseUrl;

        public Builder setApiKey(String apiKey) {
            _apiKey = apiKey;
            return this;
        }

        public Builder setApplicationId(String applicationId) {
            _applicationId = applicationId;
            return this;
        }

        public Builder setGcmSenderId(String gcmSenderId) {
            _gcmSenderId = gcmSenderId;
            return this;
        }

        public Builder setStorageBucket(String storageBucket) {
            _storageBucket = storageBucket;
            return this;
        }

        public Builder setDatabaseUrl(String databaseUrl) {
            _databaseUrl = databaseUrl;
            return this;
        }

        /**
         * Builds even without an application ID, whereas Firebase's build throws
         * IllegalStateException when the application ID is null or blank.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
