package apps.dms.com.HealthHub.models;

import java.io.Serializable;

/**
 * Body type that ApiInterface names; no screen sends or reads one yet.
 */
public class DiabetesRequestGet implements Serializable {
}
