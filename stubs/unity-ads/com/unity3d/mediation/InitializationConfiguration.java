// Stand-in for Unity Mediation / Unity Ads, which Maven Central does not serve and whose ad service
// cannot be reached here: a plain stand-in with only the members the app calls; no network, no real
// ads.
package com.unity3d.mediation;

public class InitializationConfiguration {
    private final String gameId;
    private final IInitializationListener initializationListener;

    private InitializationConfiguration(Builder builder) {
        this.gameId = builder.gameId;
        this.initializationListener = builder.initializationListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getGameId() {
        return gameId;
    }

    public IInitializationListener getInitializationListener() {
        return initializationListener;
    }

    public static class Builder {
        private String gameId;
        private IInitializationListener initializationListener;

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setInitializationListener(IInitializationListener listener) {
            this.initializationListener = listener;
            return this;
        }

        public InitializationConfiguration build() {
            return new InitializationConfiguration(this);
        }
    }
}
