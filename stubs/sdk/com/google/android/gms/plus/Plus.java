// Stand-in for Google Play services' Plus: the API, its sign-in scope, options and the current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Plus {
	public static final Api<PlusOptions> API = new Api<>();
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();

	public static final class PlusOptions {
		private final List<String> activityTypes;

		private PlusOptions(List<String> activityTypes) {
			this.activityTypes = activityTypes;
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			private final List<String> activityTypes = new ArrayList<>();

			public Builder addActivityTypes(String... types) {
				activityTypes.addAll(Arrays.asList(types));
				return this;
			}

			public PlusOptions build() {
				return new PlusOptions(new ArrayList<>(activityTypes));
			}
		}
	}

	public static final class People {
		public Person getCurrentPerson(GoogleApiClient client) {
			// Answers from the account set by setSignedInAccount, shared by every client, rather
			// than from the client's own sign-in.
			return client.isConnected() ? GoogleApiClient.getSignedInAccount() : null;
		}
	}
}
