package unnamed

class GetTopicsRequest(
    val adsSdkName: String = "",
    val shouldRecordObservation: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetTopicsRequest) return false
        return adsSdkName == other.adsSdkName &&
                shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // This uses the same fields as equals, so equal requests hash equally.
        var result = adsSdkName.hashCode()
        result = 31 * result + shouldRecordObservation.hashCode()
        return result
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, " +
                "shouldRecordObservation=$shouldRecordObservation"
    }
    /**
     * Builder class to construct a [GetTopicsRequest] object. Call {@link #build()} at the end to
     * get the object. Client must set adsSdkName, the name of the ads SDK requesting topics. For
     * other fields, we are allowed to use default values.
     *
     * Here is an example to set adsSdkName and use the default values for shouldRecordObservation.
     *
     * <pre>`
     *      GetTopicsRequest request = new GetTopicsRequest.Builder()
     *          .setAdsSdkName("abc.def")
     *          .build();
     * `</pre>
     */
    class Builder {
        private var adsSdkName: String = ""
        /**
         * The Builder defaults shouldRecordObservation to true, while the constructor defaults it
         * to false. The two ways of creating a request give different results unless the flag is
         * set.
         */
        private var shouldRecordObservation: Boolean = true

        /**
         * Set the adsSdkName to {@link GetTopicsRequest}
         *
         * @param adsSdkName the name of the ads SDK requesting topics.
         * @return the Builder instance for GetTopicsRequest.
         */
        fun setAdsSdkName(adsSdkName: String): Builder {
            this.adsSdkName = adsSdkName
            return this
        }

        /**
         * Set the shouldRecordObservation flag to {@link GetTopicsRequest}
         *
         * @param shouldRecordObservation the field indicating if we should record that the caller
         * has observed this topic (and include the topic in the response).
         * @return the Builder instance for GetTopicsRequest.
         */
        fun setShouldRecordObservation(shouldRecordObservation: Boolean): Builder {
            this.shouldRecordObservation = shouldRecordObservation
            return this
        }

        /** Builds the [GetTopicsRequest] */
        fun build(): GetTopicsRequest {
            // Only the Builder rejects an empty adsSdkName; the constructor accepts one. Here the
            // check throws IllegalStateException.
            check(adsSdkName.isNotEmpty()) { "adsSdkName must be set" }
            return GetTopicsRequest(
                adsSdkName = adsSdkName,
                shouldRecordObservation = shouldRecordObservation
            )
        }
    }
}
