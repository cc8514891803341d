/*
 * Adapts a plain function into a DataProducer, forwarding each request to it.
 */
package app.ads.util

import producer.DataProducer
import producer.DataRequest

class DataProducerAdapter(
    private val produceNewData: (DataRequest) -> Any?
) : DataProducer
{
    override suspend fun produce(dataRequest: DataRequest): Any? = produceNewData(dataRequest)
}
