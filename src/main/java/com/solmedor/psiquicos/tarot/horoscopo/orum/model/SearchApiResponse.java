/*
 * Holds one page of agent search results: a list of OrumUser and a flag saying whether another
 * page follows.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.model;

import java.util.List;

public class SearchApiResponse {
    private List<OrumUser> agents;
    /**
     * This is a boxed Boolean, so it is null when never set. Unboxing it into a boolean without a
     * null check throws NullPointerException.
     */
    private Boolean hasNextPage;

    public SearchApiResponse() {
    }

    public List<OrumUser> getAgents() {
        return agents;
    }

    public void setAgents(List<OrumUser> agents) {
        this.agents = agents;
    }

    public Boolean getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
